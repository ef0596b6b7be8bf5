/*
 * Lists cities under alphabetical section headers, with a grid of hot cities as an extra first
 * row, and gives a QuickAlphabeticBar the list position where each letter starts. A city's letter
 * is the upper-cased first character of its trimmed sort key. The letter is "#" when the key is
 * null, blank or starts with anything other than an ASCII letter. Headers appear wherever the
 * letter changes from the previous city, and the index keeps only each letter's first position, so
 * both rely on cities already being grouped by letter.
 */
package com.jalbetec.loseweight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.City;
import com.selrelio.android.adapter.holder.ViewHolder;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.ui.widget.quickbar.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CityIndexAdapter extends ImageListAdapter {
    protected List<City> cities;
    // sectionIndex 维护索引字母列表
    private HashMap<String, Integer> sectionIndex;
    // sections 字母表
    private String[] sections;
    protected int layoutId;
    protected List<City> hotCities;

    /**
     * Sets context directly and keeps its own cities list, which getCount, getItem, getList and
     * getView all read.
     */
    public CityIndexAdapter(Context context, List<City> cities, int layoutId, List<City> hotCities,
            final QuickAlphabeticBar alpha) {
        this.context = context;
        this.cities = cities;
        this.layoutId = layoutId;
        this.hotCities = hotCities;
        this.sectionIndex = new HashMap<String, Integer>();
        this.sections = new String[cities.size()];
        // The scan runs in list order and keeps only the first position of each letter. For
        // example, cities A1, A2 and B1 give A -> 1 and B -> 3.
        for (int i = 0; i < cities.size(); i++) {
            // 当前汉语拼音首字母
            String alphName = toSectionLetter(cities.get(i).getSortKey());
            if (!(sectionIndex.containsKey(alphName))) {
                // List positions count the hot-city row 0 that getView puts in front.
                sectionIndex.put(alphName, i + 1);
            }
        }

        // In sorted order "#" comes before "A" to "Z", because '#' is below 'A' in char order.
        Set<String> sectionLetters = sectionIndex.keySet();
        // 将set转为数组
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // 排序
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        // The bar gets the letter-to-position map, not the sorted sections array.
        alpha.setAlphaIndexer(sectionIndex);
    }

    /**
     * Worked examples: " beijing" trims to "beijing" and gives "B", "1hao" gives "#", and null or
     * "  " gives "#". Only one character is matched against the pattern, which is compiled again
     * on each call.
     */
    private String toSectionLetter(String sortKey) {
        String ss;
        if (sortKey == null)
            ss = "#";
        else if (sortKey.trim().length() == 0)
            ss = "#";
        else {
            char s = sortKey.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(s + "").matches()) {
                ss = (s + "").toUpperCase();
            } else {
                ss = "#";
            }
        }
        return ss;
    }

    /**
     * A null list gives 0 rows, so the grid row disappears too, while an empty list still gives 1
     * row for the grid.
     */
    @Override
    public int getCount() {
        // The hot-city grid at 0, then the cities at i - 1.
        return cities != null ? cities.size() + 1 : 0;
    }

    /**
     * Position 0, the grid, returns null, and so does a null list.
     */
    @Override
    public Object getItem(int i) {
        return cities != null && i > 0 ? cities.get(i - 1) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public List<City> getList() {
        return cities;
    }

    /**
     * convertView is ignored; a new view is inflated on every call, from one of two layouts
     * depending on the position.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
        if (i > 0) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            TextView nameText = (TextView) ViewHolder.get(view, R.id.txt_name);
            TextView catagoryText = (TextView) ViewHolder.get(view, R.id.txt_alpha);
            City city = cities.get(i - 1);
            nameText.setText(city.getName());
            // 当前汉语拼音首字母
            String currentStr = toSectionLetter(city.getSortKey());
            // 上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (i - 2) >= 0 ? toSectionLetter(cities.get(i - 2).getSortKey())
                    : " ";
            // The first city (i = 1) is compared with " ", so it always shows a header. Each later
            // city shows one only when its letter differs from the previous city's.
            if (!previewStr.equals(currentStr)) {
                catagoryText.setVisibility(View.VISIBLE);
                catagoryText.setText(currentStr);
            } else {
                catagoryText.setVisibility(View.GONE);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_gridview, null);
            GridView gv = (GridView) view.findViewById(R.id.gv);

            // The grid uses 4 columns, and its height is computed from its children so that it
            // shows in full inside the outer list row.
            HotCityAdapter adapter = new HotCityAdapter(context, hotCities, R.layout.item_hot_city);
            gv.setNumColumns(4);
            gv.setAdapter(adapter);
            DensityUtil.setGridViewHeightBasedOnChildren(gv, 4);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // The callback gets the city's index within hotCities, not a position in this
                    // outer list.
                    if (clickListener != null) {
                        clickListener.onClick(view, i);
                    }
                }
            });
        }

        return view;
    }

}
