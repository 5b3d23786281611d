/*
 * Describes a shortcut target: a device name, version and folder plus an Android package and class
 * name. It also converts lists of these to and from nested JSON. Each item becomes a five-string
 * JSON array in that field order, stored as text inside an outer array, and toArrayList reads the
 * fields back by position.
 */
package com.dalvilia.mcm.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShortkeyData {

    /**
     * The fields have no initializers, so the two- and three-argument constructors leave the
     * fields they skip null. The no-argument constructor, by contrast, sets all five to empty
     * strings.
     */
    public String deviceName;
    public String deviceVersion;
    public String deviceFolder;
    public String packageName;
    public String className;

    public ShortkeyData() {
        this("", "", "", "", "");
    }

    public ShortkeyData(String deviceName, String deviceVersion, String deviceFolder) {
        this.deviceName = deviceName;
        this.deviceVersion = deviceVersion;
        this.deviceFolder = deviceFolder;
    }

    public ShortkeyData(String deviceName, String deviceVersion, String deviceFolder, String packageName, String className) {
        this.deviceName = deviceName;
        this.deviceVersion = deviceVersion;
        this.deviceFolder = deviceFolder;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * 패키지 이름과 클래스 이름만 설정된 데이터를 만든다.
     */
    public ShortkeyData(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getDeviceFolder() {
        return deviceFolder;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDeviceFolder(String deviceFolder) {
        this.deviceFolder = deviceFolder;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Sets deviceVersion, the field that getDeviceVersion returns.
     */
    public void setDeviceVerMin(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * JSONString to ArrayList
     */
    public static ArrayList toArrayList(String JSONString) {
        try {
            JSONArray jArray = new JSONArray(JSONString );
            ArrayList <ShortkeyData> result = new ArrayList <ShortkeyData> (jArray.length());

            for (int i = 0 ; i < jArray.length() ; i++) {
                // Exactly five entries are read by position from each re-parsed row, so a shorter
                // row throws JSONException and the method returns an empty list instead of a
                // partial one.
                JSONArray target = new JSONArray(jArray.getString(i));

                String deviceName = target.getString(0);
                String deviceVersion = target.getString(1);
                String deviceFolder = target.getString(2);
                String packageName = target.getString(3);
                String className = target.getString(4);

                ShortkeyData data = new ShortkeyData(deviceName, deviceVersion, deviceFolder, packageName, className);

                result.add(data);
            }

            return result;
        } catch (JSONException e) {
            return new ArrayList <ShortkeyData> (0);
        }
    }

    /**
     * ArrayList 를 JSON 문자열로 변환한다.
     */
    public static String toJSONArray(ArrayList arrayList ) {
        ArrayList <String> result = new ArrayList <String> ();

        for (int i = 0 ; i < arrayList.size() ; i++) {
            // Every element must be a ShortkeyData; any other type throws ClassCastException.
            ShortkeyData obj = (ShortkeyData) arrayList.get(i);
            ArrayList <String> strArray = new ArrayList <String> ();

            // This order must match the indexes read in toArrayList: name, version, folder,
            // package, class.
            strArray.add(obj.getDeviceName());
            strArray.add(obj.getDeviceVersion());
            strArray.add(obj.getDeviceFolder());
            strArray.add(obj.getPackageName());
            strArray.add(obj.getClassName());

            // Each row is serialized to text before it is added, so the outer array holds strings,
            // which toArrayList parses a second time.
            result.add(new JSONArray(strArray).toString());
        }

        return new JSONArray(result).toString();
    }

}
