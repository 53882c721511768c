/*
 * onCreate loads the city list once and derives two things from it in list order: the names shown
 * by a plain ArrayAdapter, and a string of distinct uppercase initials for LettersLayout. Both the
 * item listener and the letter listener index into the same cities list, so row i of the ListView
 * is always cities.get(i). The back button finishes without setting a result.
 */
package com.jalnevik.wwhome;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.jalnevik.common.CityBean;

import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.view.LettersLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of the zone.txt asset in pinyin order; a letter on the side jumps to the first
 * city under it. A pick becomes Const.CURRENT_CITY/CITY_CODE and the screen returns RESULT_OK.
 */
public class SelectCityActivity extends BaseActivity {
    List<CityBean> cities;
    ListView lv_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_select_city);
        // A null from the loader becomes an empty list, so the loops and listeners below run with
        // nothing to show.
        cities = CityBean.loadAllCitys(this);
        if (cities == null) {
            cities = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        StringBuilder letters = new StringBuilder();
        for (CityBean city : cities) {
            names.add(city.Name);
            // Adds each initial only on its first appearance. For example, cities starting with a,
            // b, a give "AB".
            if (letters.indexOf(city.getLetter().toUpperCase()) < 0) {
                letters.append(city.getLetter().toUpperCase());
            }
        }
        lv_city = findViewById(R.id.lv_city);
        lv_city.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position lines up with cities because names was filled from cities in the same
                // order.
                Const.CURRENT_CITY = cities.get(position).Name;
                Const.CITY_CODE = cities.get(position).CityCode;
                // The caller reads Const.CURRENT_CITY and Const.CITY_CODE once it sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        LettersLayout lettersLayout = findViewById(R.id.ll_letters);
        lettersLayout.setLetters(letters.toString());
        lettersLayout.setOnLetterClick(new LettersLayout.OnLetterClick() {
            @Override
            public void onLetterClick(String letter) {
                // Scans linearly for the first city whose letter matches, ignoring case.
                // setSelection scrolls that row into view. If no city matches, the list stays
                // where it is.
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getLetter().equalsIgnoreCase(letter)) {
                        lv_city.setSelection(i);
                        return;
                    }
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
