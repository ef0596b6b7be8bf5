/*
 * Represents a city with its own id, a parent id, a name, and letter and pinyin keys, and defines
 * ordering and equality for city lists. Ordering looks only at the first character of sortKey, and
 * equality and hashing use sortKey alone. So two different cities under the same letter compare as
 * 0, are equal and hash alike, which matters in sets and maps.
 */
package com.jalbetec.loseweight.model;

/**
 * city model
 *
 *<br/> {id:xxx,name:"xxx",sortKey:"x",pinyin:"",pid:1}
 */

public class City extends MBaseModel implements Comparable<City>{

    private int id ;
    private int pid ; //shen_id
    private String name ; //市名
    private String sortKey; //区分字母
    private String pinYin; //全拼
    private String fullPinYin;
    public City() {
    }

    public City(int id, int pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }
    public City(String name, String sortKey) {
        this.name = name;
        this.sortKey = sortKey;
    }
    public City(int pid, String name, String sortKey, String pinYin) {
        this.name = name;
        this.sortKey = sortKey;
        this.pid = pid;
        this.pinYin = pinYin;
    }
    // 按 sortKey 的首字母排序
    @Override
    public int compareTo(City that) {
        // sortKey must be non-null and non-empty on both cities, or charAt(0) throws; for keys B
        // and A the result is 1, and for Ba and Bz it is 0.
        int other = 0;
        if (getSortKey().charAt(0) > that.getSortKey().charAt(0)){
            other = 1;
        }else if (getSortKey().charAt(0) < that.getSortKey().charAt(0)){
            other = -1 ;
        }
        return other;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city = (City) o;

        // A null sortKey throws here and in hashCode, so set it before putting a city in a set or
        // map.
        return sortKey.equals(city.sortKey);

    }


    
    public String getFullPinYin() {
        return fullPinYin;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getSortKey() {
        return sortKey;
    }

    @Override
    public int hashCode() {
        return sortKey.hashCode();
    }

    public void setFullPinYin(String fullPinYin) {
        this.fullPinYin = fullPinYin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

}
