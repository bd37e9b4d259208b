/*
 * Turns a JSON filter list into ConditionOperand objects and later checks a notification item's
 * filters against values held in filtersByKey. parseFilters reads each object of the filters array
 * as one operand: the op key names the operator, and the other key gives both the label and the
 * value, which becomes a string list, a string or a BigDecimal by its JSON type. matchesFilters
 * requires every filter of an item to pass, looking up the stored value by the filter's label and
 * comparing it with the filter's own value under its operator. containsAny serves the in and !in
 * cases, and the single shared instance comes from getInstance.
 */
package com.norvinex.appbooster.jar;

import android.util.Log;

import com.norvinex.appbooster.jar.notification.NotificationItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomFilterManager
{

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CustomFilterManager INSTANCE = new CustomFilterManager();
    /**
     * Index-aligned with OPERATORS: the name at each position stands for the operator at the same
     * position, so "ge" pairs with GREATER_OR_EQUAL, and the two arrays must be edited together.
     */
    static final String OPERATOR_NAMES[] = {
        "lt", "le", "eq", "ne", "gt", "ge", "in", "!in"
    };
    static final Operator OPERATORS[] = {
        Operator.LESS_THAN, Operator.LESS_OR_EQUAL, Operator.EQUAL, Operator.NOT_EQUAL, Operator.GREATER_THAN, Operator.GREATER_OR_EQUAL, Operator.IN, Operator.NOT_IN
    };
    /**
     * Stored values that filters are compared against, keyed by label; ConcurrentHashMap throws on
     * a null key, which is why matchesFilters checks the key before get.
     */
    private ConcurrentHashMap<String, ConditionOperand> filtersByKey;

    private CustomFilterManager()
    {
        filtersByKey = new ConcurrentHashMap<String, ConditionOperand>();
    }


    public static CustomFilterManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Example: {"filters":[{"op":"ge","Level":5}]} gives one operand holding BigDecimal 5, label
     * "level" and the operator parsed from "ge". A missing or non-array filters key gives an empty
     * list; an entry that throws JSONException or NumberFormatException is logged and left out
     * while the others are still parsed.
     */
    public List<ConditionOperand> parseFilters(JSONObject jsonobject)
    {
        List<ConditionOperand> filters = new ArrayList<ConditionOperand>();
        JSONArray filtersArray = jsonobject.optJSONArray("filters");
        if(filtersArray != null)
        {
            int count = filtersArray.length();
            for(int index = 0; index < count; index++)
            {
                try
                {
                    ConditionOperand operand = null;
                    JSONObject filterObject = filtersArray.getJSONObject(index);
                    Iterator<String> iterator = filterObject.keys();
                    String operatorName = null;
                    // If an object has more than one value key, each one replaces the operand
                    // built for the key before, so only the last key visited is kept.
                    while(iterator.hasNext())
                    {
                        String key = iterator.next();
                        if(key.equalsIgnoreCase("op"))
                        {
                            operatorName = filterObject.optString(key);
                            continue;
                        }
                        Object obj = filterObject.get(key);
                        if(obj instanceof JSONArray)
                        {
                            JSONArray valuesArray = filterObject.getJSONArray(key);
                            List<String> values = new ArrayList<String>();
                            int valueCount = valuesArray.length();
                            for(int valueIndex = 0; valueIndex < valueCount; valueIndex++)
                                values.add(valuesArray.optString(valueIndex));
                            operand = new ConditionOperand(this, values);
                        } else
                        if(obj instanceof String)
                        {
                            operand = new ConditionOperand(this, (String)obj);
                        } else
                        {
                            // Numbers and other values pass through their string form into
                            // BigDecimal, so "2.50" keeps its scale; a value like true or null
                            // makes BigDecimal throw NumberFormatException, and that filter is
                            // skipped like a malformed one.
                            operand = new ConditionOperand(this, new BigDecimal(filterObject.optString(key)));
                        }
                        // Locale.US keeps the lowering independent of the device locale, so
                        // "TITLE" always becomes "title".
                        operand.setLabel(key.toLowerCase(Locale.US));
                    }
                    // The operator is applied after every key is read, so op may appear anywhere
                    // in the object.
                    operand.parseOperator(operatorName);
                    filters.add(operand);
                }
                catch(JSONException | NumberFormatException jsonexception)
                {
                    Log.e("af_CustomFilterManager", "Error: ", jsonexception);
                }
            }
        }
        return filters;
    }

    /**
     * True when any element of list equals any element of otherList ignoring case; a null or empty
     * list on either side gives false. Example: ["A", "b"] against ["B"] finds no match for "A",
     * then matches "b" with "B" and stops.
     */
    boolean containsAny(List<String> list, List<String> otherList)
    {
        boolean found = false;
        if(list != null && otherList != null)
        {
            Iterator<String> iterator = list.iterator();
            // The outer loop runs once; the middle loop walks list until an item has matched, and
            // the inner loop scans otherList for the current item.
            do
            {
                do
                {
                    if(!iterator.hasNext())
                        break;
                    String item = iterator.next();
                    Iterator<String> otherIterator = otherList.iterator();
                    do
                    {
                        if(!otherIterator.hasNext())
                            break;
                        String otherItem = otherIterator.next();
                        if(item.equalsIgnoreCase(otherItem))
                        {
                            found = true;
                            break;
                        }
                    } while(true);
                } while(!found);
                break;
            } while(true);
        }
        return found;
    }

    /**
     * True only when every filter of the item passes, and also when its list is null or empty; the
     * first failing filter returns false without checking the rest.
     */
    boolean matchesFilters(NotificationItem notificationitem)
    {
        boolean debug;
        List<ConditionOperand> list;
        // This flag only decides whether the checks are logged; it never changes the result.
        debug = NotificationsManager.isSdkInitializing();
        // The item's filters are the ones to check.
        list = notificationitem.filters;
        if(list != null && list.size() > 0)
        {
            if(debug)
                Log.d("af_CustomFilterManager", "Checking filters...");
            Iterator<ConditionOperand> iterator = list.iterator();
            while(iterator.hasNext()) 
            {
                ConditionOperand filter = iterator.next();
                ConditionOperand customValue = null;
                Operator operator = filter.operator;
                String key = filter.getLabel();
                if(debug)
                    Log.d("af_CustomFilterManager", "Key: " + key);
                // An empty or null label leaves customValue null, so the filter fails below
                // instead of reaching get with a null key.
                if(key != null && key.length() > 0)
                    customValue = filtersByKey.get(key);
                if(customValue == null || operator == null)
                {
                    if(debug)
                        Log.i("af_CustomFilterManager", "No custom filter specified or operator is null");
                    return false;
                }
                // Numeric operators put the stored value on the left: stored 3 passes lt 5 because
                // compareTo gives -1, but fails lt 3 because it gives 0. BigDecimal.compareTo
                // ignores scale, so 2.5 and 2.50 count as equal.
                if(operator.equals(Operator.LESS_THAN))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: <");
                    if(customValue.getNumberValue().compareTo(filter.getNumberValue()) >= 0)
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: " + customValue.getNumberValue() + " >= " + filter.getNumberValue());
                        return false;
                    }
                } else
                if(operator.equals(Operator.LESS_OR_EQUAL))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: <=");
                    if(customValue.getNumberValue().compareTo(filter.getNumberValue()) > 0)
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: " + customValue.getNumberValue() + " > " + filter.getNumberValue());
                        return false;
                    }
                } else
                if(operator.equals(Operator.EQUAL))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: ==");
                    // Equality follows the stored value's type: a string is compared with the
                    // filter's string ignoring case, anything else numerically.
                    if(customValue.getValueType() == ValueType.STRING)
                    {
                        if(!customValue.getStringValue().equalsIgnoreCase(filter.getStringValue()))
                        {
                            if(debug)
                                Log.d("af_CustomFilterManager", "WRONG: " + customValue.getStringValue() + " != " + filter.getStringValue());
                            return false;
                        }
                    } else
                    if(customValue.getNumberValue().compareTo(filter.getNumberValue()) != 0)
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: " + customValue.getNumberValue() + " != " + filter.getNumberValue());
                        return false;
                    }
                } else
                if(operator.equals(Operator.NOT_EQUAL))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: !=");
                    if(customValue.getValueType() == ValueType.STRING)
                    {
                        if(customValue.getStringValue().equalsIgnoreCase(filter.getStringValue()))
                        {
                            if(debug)
                                Log.d("af_CustomFilterManager", "WRONG: " + customValue.getStringValue() + " == " + filter.getStringValue());
                            return false;
                        }
                    } else
                    if(customValue.getNumberValue().compareTo(filter.getNumberValue()) == 0)
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: " + customValue.getNumberValue() + " == " + filter.getNumberValue());
                        return false;
                    }
                } else
                if(operator.equals(Operator.GREATER_THAN))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: >");
                    if(customValue.getNumberValue().compareTo(filter.getNumberValue()) <= 0)
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: " + customValue.getNumberValue() + " <= " + filter.getNumberValue());
                        return false;
                    }
                } else
                if(operator.equals(Operator.GREATER_OR_EQUAL))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: >=");
                    if(customValue.getNumberValue().compareTo(filter.getNumberValue()) < 0)
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: " + customValue.getNumberValue() + " >= " + filter.getNumberValue());
                        return false;
                    }
                } else
                if(operator.equals(Operator.IN))
                {
                    // in passes when the two lists share at least one item ignoring case and !in
                    // passes when they share none; a null list on either side counts as sharing
                    // none.
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: in");
                    if(!containsAny(customValue.getListValue(), filter.getListValue()))
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: NOT IN");
                        return false;
                    }
                } else
                if(operator.equals(Operator.NOT_IN))
                {
                    if(debug)
                        Log.d("af_CustomFilterManager", "op: !in");
                    if(containsAny(customValue.getListValue(), filter.getListValue()))
                    {
                        if(debug)
                            Log.d("af_CustomFilterManager", "WRONG: IN");
                        return false;
                    }
                }
            }
        }
        // Reached when no filter failed; an operator matching none of the eight branches above
        // never fails its filter.
        return true;
    }
}
