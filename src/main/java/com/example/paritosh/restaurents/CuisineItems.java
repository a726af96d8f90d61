package com.example.paritosh.restaurents;

/**
 * One cuisine row of the cuisines web service: id, name and image.
 */
public class CuisineItems {

    private final String id;
    private final String name;

    public CuisineItems(String id, String name, String image) {
        this.id = id;
        this.name = name;
    }

    public String getid() {
        return id;
    }

    public String getname() {
        return name;
    }
}
