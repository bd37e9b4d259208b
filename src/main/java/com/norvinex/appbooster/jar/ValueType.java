/*
 * Kinds of value a ConditionOperand holds, chosen by its constructor.
 */
package com.norvinex.appbooster.jar;

enum ValueType {

	STRING,

	NUMBER,

	LIST;
	
}
