package kr.co.fensaza.hnmobileframework.utils;

public class HNLogUtils {

    /**
     * Returns the value to store in a log record: an empty string for null.
     */
    public static String checkValidate(String value) {
        return value == null ? "" : value;
    }
}
