/*
 * Holds one process rule (a type code, a min and a max value, and a process name) and converts
 * lists of rules to and from nested JSON. Each rule is stored as the text of a four-string JSON
 * array, and the outer array holds those texts as strings. toJSONArray and toArrayList therefore
 * round-trip each other.
 */
package com.dalvilia.mcm.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProcessData {

    public int type = 0;
    public int min = 0;
    public int max = 0;
    public String processName = "";

    public ProcessData() {
        this("", 0, 0, 0);
    }

    public ProcessData(String processName) {
        this(processName, 0, 0, 0);
    }

    public ProcessData(String processName, int type, int min, int max) {
        this.type = type;
        this.min = min;
        this.max = max;
        this.processName = processName;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getProcessName() {
        return processName;
    }

    public int getType() {
        return type;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * JSONString to ArrayList
     */
    public static ArrayList toArrayList(String JSONString) {
        try {
            JSONArray jArray = new JSONArray(JSONString );
            ArrayList <ProcessData> result = new ArrayList <ProcessData> (jArray.length());

            for (int i = 0 ; i < jArray.length() ; i++) {
                // Each element is JSON text and is parsed again; for example, the element text
                // ["1","10","20","app"] gives type 1, min 10, max 20 and name app.
                JSONArray target = new JSONArray(jArray.getString(i));

                // The numbers arrive as strings, and Integer.valueOf throws NumberFormatException
                // for non-numeric text, which is not caught here. Any JSONException, by contrast,
                // discards the whole list, not just the bad row.
                int type = Integer.valueOf(target.getString(0));
                int min = Integer.valueOf(target.getString(1));
                int max = Integer.valueOf(target.getString(2));
                String processName = target.getString(3);

                ProcessData data = new ProcessData(processName, type, min, max);

                result.add(data);
            }

            return result;
        } catch (JSONException e) {
            return new ArrayList <ProcessData> (0);
        }
    }

    /**
     * ArrayList 를 JSON 문자열로 변환한다.
     */
    public static String toJSONArray(ArrayList arrayList ) {
        ArrayList <String> result = new ArrayList <String> ();

        for (int i = 0 ; i < arrayList.size() ; i++) {
            // Every element must be a ProcessData; any other type throws ClassCastException.
            ProcessData obj = (ProcessData) arrayList.get(i);
            ArrayList <String> strArray = new ArrayList <String> ();

            strArray.add(Integer.toString(obj.getType()));
            strArray.add(Integer.toString(obj.getMin()));
            strArray.add(Integer.toString(obj.getMax()));
            strArray.add(obj.getProcessName());

            // Each row is turned into text before it is added, producing the doubly encoded form
            // that toArrayList expects.
            result.add(new JSONArray(strArray).toString());
        }

        return new JSONArray(result).toString();
    }

}
