/*
 * Plain holder for a filter's name, id, oid and code strings, each null until set.
 */
package com.caldelia.tagitams.fragments;

public class FilterHolder {

    private String fil_name,fil_id,fil_oid,fil_code;
    public String getFil_name() {
        return fil_name;
    }

    public void setFil_name(String fil_name) {
        this.fil_name = fil_name;
    }

    public String getFil_id() {
        return fil_id;
    }

    public void setFil_id(String fil_id) {
        this.fil_id = fil_id;
    }

    public String getFil_oid() {
        return fil_oid;
    }

    public void setFil_oid(String fil_oid) {
        this.fil_oid = fil_oid;
    }

    public String getFil_code() {
        return fil_code;
    }

    public void setFil_code(String fil_code) {
        this.fil_code = fil_code;
    }

    @Override
    public String toString() {
        return fil_name;
    }
}
