/*
 * Loads city entries from a semicolon-separated asset file and sorts them by their Pinyin field.
 * Each entry also offers the first character of that field as a grouping letter.
 */
package cn.jalnevik.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityBean {
    public String CityCode;
    public String Name;
    public String Pinyin;

    public CityBean()
    {
    }

    public CityBean(String Name, String CityCode, String Pinyin)
    {
        this.Name = Name;
        this.CityCode = CityCode;
        this.Pinyin = Pinyin;
    }

    /**
     * Returns the first character of Pinyin as a one-character string, for example "b" for
     * "beijing". It returns an empty string when Pinyin is null or empty.
     */
    public String getLetter()
    {
        if(Pinyin != null && Pinyin.length() > 0)
            return (Pinyin.charAt(0) +"");
        return "";
    }

    public static List<CityBean> loadAllCitys(Context context)
    {
        InputStream inputStream = null;
        List<CityBean> cityBeans = null;

        try {
            inputStream = context.getAssets().open("zone.txt");
            int len = inputStream.available();
            byte[] buf = new byte[len];
            inputStream.read(buf);
            String text = new String(buf, "utf-8");
            // Splitting on newline drops trailing empty strings, so a final newline in the file
            // adds no entry.
            String[] cities = text.split("\n");
            cityBeans = new ArrayList<>();
            for(String city : cities)
            {
                // each line: city code;name;pinyin
                String []zone = city.split(";");
                // Fields map as code, name, pinyin. A line with fewer than three fields throws,
                // and the catch below then returns the partly filled, unsorted list.
                cityBeans.add(new CityBean(zone[1],zone[0],zone[2]));
            }
            Collections.sort(cityBeans, new Comparator<CityBean>() {
                @Override
                public int compare(CityBean cityBean, CityBean t1) {
                    return cityBean.Pinyin.compareTo(t1.Pinyin);
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is null if the asset could not be opened or read.
        return cityBeans;
    }
}
