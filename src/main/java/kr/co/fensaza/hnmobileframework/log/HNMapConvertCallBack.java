package kr.co.fensaza.hnmobileframework.log;

import java.util.Map;

/**
 * Receives the flat map of an asynchronous map conversion.
 */
public interface HNMapConvertCallBack {

    void onConvertComplete(Map map);

    void onConvertFail(Exception e);
}
