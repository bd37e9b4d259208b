/*
 * Comparison operators a ConditionOperand can carry; parseOperator restricts each one by
 * ValueType.
 */
package com.norvinex.appbooster.jar;

enum Operator {

	LESS_THAN,
	
	LESS_OR_EQUAL,

	EQUAL,
	
	NOT_EQUAL,
	
	GREATER_THAN,
	
	GREATER_OR_EQUAL,
	
	IN,
	
	NOT_IN;

}
