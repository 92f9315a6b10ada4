package com.elrorel.address.db;

/** One saved server address of the address switcher: its row id, URL and whether it is the one in use. */
public class AddressBean {
    private int id;
    private String url;
    private boolean select;

    public AddressBean(String url) {
        this.url = url;
    }

    public AddressBean(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
