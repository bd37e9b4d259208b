/*
 * Holds one condition value of a single kind (string, number or list), fixed by the constructor
 * that builds it, with an optional label and a comparison operator. The operator starts null, and
 * parseOperator sets it. parseOperator reads an operator name, falls back to a default for the
 * value kind, and then clears any operator that does not fit that kind.
 */
package com.norvinex.appbooster.jar;

import java.math.BigDecimal;
import java.util.List;

public final class ConditionOperand {

	final CustomFilterManager rule;

	private String label;

	private String stringValue;

	private BigDecimal numberValue;

	private List<String> listValue;

	private ValueType valueType;

	Operator operator;

	ConditionOperand( CustomFilterManager pRule, String pStringValue )
	{
		this.rule = pRule;
		this.label = null;
		this.operator = null;

		this.valueType = ValueType.STRING;
		this.stringValue = pStringValue;
	}

	ConditionOperand( CustomFilterManager pRule, BigDecimal pNumberValue )
	{
		this.rule = pRule;
		this.label = null;
		this.operator = null;

		this.valueType = ValueType.NUMBER;
		this.numberValue = pNumberValue;
	}

	ConditionOperand( CustomFilterManager pRule, List pListValue )
	{
		this.rule = pRule;
		this.label = null;
		this.operator = null;

		this.valueType = ValueType.LIST;
		this.listValue = pListValue;
	}

	String getLabel()
	{
		return label;
	}

	void setLabel( String pLabel )
	{
		this.label = pLabel;
	}

	String getStringValue()
	{
		return stringValue;
	}


	/**
	 * Names are matched case-insensitively against OPERATOR_NAMES, and the first match takes the
	 * OPERATORS entry at the same index; an unknown name leaves the current operator as it was.
	 */
	void parseOperator( String ptr )
	{
		if( ptr != null && ! ptr.equalsIgnoreCase( "null" ) ){
			int length = CustomFilterManager.OPERATOR_NAMES.length;
			for( int i = 0; i < length; i++ )
			{
				if( ptr.equalsIgnoreCase( CustomFilterManager.OPERATOR_NAMES[i] ) )
				{
					operator = CustomFilterManager.OPERATORS[i];
					break;
				}
			}
		}
		else
		{
			if( valueType.equals( ValueType.STRING ) || valueType.equals( ValueType.NUMBER ) )
			{
				operator = Operator.EQUAL;
			}
			else
			{
				if( valueType.equals( ValueType.LIST ) )
				{
					operator = Operator.IN;
				}
			}
		}

		// A null operator marks a mismatch: for example, GREATER_THAN on a STRING operand or EQUAL
		// on a LIST one ends as null.
		if( operator != null )
		{
			if( valueType.equals( ValueType.LIST ) && ( operator.equals( Operator.EQUAL ) || operator.equals( Operator.NOT_EQUAL ) ) )
			{
				operator = null;
			}

			if( ! valueType.equals( ValueType.NUMBER ) && ( operator.equals( Operator.LESS_THAN ) || operator.equals( Operator.LESS_OR_EQUAL )
					|| operator.equals( Operator.GREATER_THAN ) || operator.equals( Operator.GREATER_OR_EQUAL ) ) )
			{
				operator = null;
			}

			if( ! valueType.equals( ValueType.LIST ) && ( operator.equals( Operator.IN ) || operator.equals( Operator.NOT_IN ) ) )
			{
				operator = null;
			}
		}
	}

	BigDecimal getNumberValue()
	{
		return numberValue;
	}

	List<String> getListValue()
	{
		return listValue;
	}

	ValueType getValueType()
	{
		return valueType;
	}

}
