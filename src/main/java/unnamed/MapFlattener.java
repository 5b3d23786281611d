/*
 * Flattens nested maps and lists into one map whose keys are dot-joined paths, with list elements
 * keyed by their index. For example, {a:{b:[x,y]}} becomes a.b.0 → x and a.b.1 → y. convertAsync
 * runs this on AsyncTask's serial executor and reports through the callback stored on the
 * instance. A second call therefore replaces the callback of one still pending.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.fensaza.hnmobileframework.log.HNMapConvertCallBack;

public class MapFlattener {
  public HNMapConvertCallBack callback;

  public final Map flattenMap(String prefix, Map<String, Object> map) {
    Map hashMap = new HashMap();
    // Keys are cast to String, so a non-String key throws ClassCastException. If two flattened
    // paths collide, the value from the last putAll stays.
    for (Map.Entry entry : map.entrySet()) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(prefix + ".");
      stringBuffer.append((String) entry.getKey());
      if (entry.getValue() instanceof Map) {
        hashMap.putAll(flattenMap(stringBuffer.toString(), (Map) entry.getValue()));
      } else if (entry.getValue() instanceof List) {
        hashMap.putAll(flattenList(stringBuffer.toString(), (List) entry.getValue()));
      } else {
        hashMap.put(stringBuffer.toString(), entry.getValue());
      }
    }
    return hashMap;
  }

  public final Map flattenList(String prefix, List<Object> list) {
    Map hashMap = new HashMap();
    for (int i = 0; i < list.size(); i++) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(prefix + ".");
      stringBuffer.append(i + "");
      if (list.get(i) instanceof Map) {
        hashMap.putAll(flattenMap(stringBuffer.toString(), (Map) list.get(i)));
      } else if (list.get(i) instanceof List) {
        hashMap.putAll(flattenList(stringBuffer.toString(), (List) list.get(i)));
      } else {
        hashMap.put(stringBuffer.toString(), list.get(i));
      }
    }
    return hashMap;
  }

  public void convertAsync(Map<String, Object> map, HNMapConvertCallBack callback) {
    this.callback = callback;
    new FlattenTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Map[]{map});
  }

  public class FlattenTask extends AsyncTask<Map<String, Object>, Void, Map> {
    public FlattenTask() {
    }

    @Override
    public Map doInBackground(Map<String, Object>... maps) {
      Map hashMap = new HashMap();
      try {
        // Top-level keys are stored as they are; only nested levels are joined with a dot.
        for (String key : maps[0].keySet()) {
          if (maps[0].get(key) instanceof Map) {
            hashMap.putAll(MapFlattener.this.flattenMap(key, (Map) maps[0].get(key)));
          } else if (maps[0].get(key) instanceof List) {
            hashMap.putAll(MapFlattener.this.flattenList(key, (List) maps[0].get(key)));
          } else {
            hashMap.put(key, maps[0].get(key));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (MapFlattener.this.callback != null) {
          MapFlattener.this.callback.onConvertFail(e);
        }
      }
      return hashMap;
    }

    @Override
    public void onPostExecute(Map map) {
      if (MapFlattener.this.callback != null) {
        MapFlattener.this.callback.onConvertComplete(map);
      }
    }
  }
}
