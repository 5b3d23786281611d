/*
 * Holds a name and data string pair and converts lists of pairs to and from nested JSON. Each pair
 * is the text of a two-string array [name, data], stored as a string in an outer array.
 */
package com.dalvilia.mcm.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StrPairData {

    public String name = "";
    public String data = "";

    public StrPairData() {
        this("", "");
    }

    public StrPairData(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * JSONString to ArrayList
     */
    public static ArrayList toArrayList(String JSONString) {
        try {
            JSONArray jArray = new JSONArray(JSONString );
            ArrayList <StrPairData> result = new ArrayList <StrPairData> (jArray.length());

            for (int i = 0 ; i < jArray.length() ; i++) {
                // Parsing happens on two levels: for example, the element text ["k","v"] gives
                // name k and data v. A row with fewer than two entries, or invalid JSON, makes the
                // method return an empty list instead of a partial one.
                JSONArray target = new JSONArray(jArray.getString(i));

                String name = target.getString(0);
                String data = target.getString(1);

                StrPairData pair = new StrPairData(name, data);

                result.add(pair);
            }

            return result;
        } catch (JSONException e) {
            return new ArrayList <StrPairData> (0);
        }
    }

    /**
     * ArrayList 를 JSON 문자열로 변환한다.
     */
    public static String toJSONArray(ArrayList arrayList ) {
        ArrayList <String> result = new ArrayList <String> ();

        for (int i = 0 ; i < arrayList.size() ; i++) {
            // Every element must be a StrPairData; any other type throws ClassCastException.
            StrPairData obj = (StrPairData) arrayList.get(i);
            ArrayList <String> strArray = new ArrayList <String> ();

            strArray.add(obj.getName());
            strArray.add(obj.getData());

            // The pair is written as inner array text, the same doubly encoded form that
            // toArrayList reads back.
            result.add(new JSONArray(strArray).toString());
        }

        return new JSONArray(result).toString();
    }

}
