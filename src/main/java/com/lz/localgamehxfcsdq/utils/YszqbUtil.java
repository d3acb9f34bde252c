package com.lz.localgamehxfcsdq.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgamehxfcsdq.bean.YuanSuBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class YszqbUtil {
    /** The 118 elements from assets/yszqb.json, element n at index n-1; null if the asset can't be read. */
    public static List<YuanSuBean> getAllYuanSuBean(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("yszqb.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<YuanSuBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
