package cn.domob.android.frequency;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the frequency rules of the ads ("freq": [{"id", "expire" (seconds, 0 never), ...}]) in
 * SharedPreferences, each with its impression and click counts ("imp", "clk"), until it expires.
 * The ad request sends them back as getFrequency gives them: {"<id>": {...rule, "imp", "clk"}}.
 */
public class FrequencyControl {

    public static void saveFrequency(Context context, JSONArray freq) {
        update(context, freq, null);
    }

    public static void recordImpression(Context context, JSONArray freq) {
        update(context, freq, "imp");
    }

    public static void recordClick(Context context, JSONArray freq) {
        update(context, freq, "clk");
    }

    public static synchronized String getFrequency(Context context) {
        return load(context).toString();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dm_frequency", Context.MODE_PRIVATE);
    }

    private static JSONObject load(Context context) {
        JSONObject kept;
        try {
            kept = new JSONObject(prefs(context).getString("freq", "{}"));
        } catch (JSONException e) {
            kept = new JSONObject();
        }
        long now = System.currentTimeMillis() / 1000;
        for (Iterator<String> keys = kept.keys(); keys.hasNext();) {
            long expire = kept.optJSONObject(keys.next()).optLong("expire");
            if (expire > 0 && expire < now) {
                keys.remove();
            }
        }
        return kept;
    }

    /**
     * Keeps each rule as given with the counts it had, adding one to the counter if one is named.
     */
    private static synchronized void update(Context context, JSONArray rules, String counter) {
        if (context == null || rules == null) {
            return;
        }
        JSONObject kept = load(context);
        try {
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                if (rule == null) {
                    continue;
                }
                JSONObject old = kept.optJSONObject(rule.optString("id"));
                JSONObject entry = new JSONObject(rule.toString());
                entry.put("imp", old == null ? 0 : old.optInt("imp"));
                entry.put("clk", old == null ? 0 : old.optInt("clk"));
                if (counter != null) {
                    entry.put(counter, entry.optInt(counter) + 1);
                }
                kept.put(rule.optString("id"), entry);
            }
        } catch (JSONException e) {
            return;
        }
        prefs(context).edit().putString("freq", kept.toString()).apply();
    }

}
