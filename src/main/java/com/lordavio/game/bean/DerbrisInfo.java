/*
 * Pairs a fragmentHelp text with a list of Debris items; both fields are package-private, so
 * same-package code can read or replace them without the getters.
 */
package com.lordavio.game.bean;

import java.util.List;

public class DerbrisInfo {

    String fragmentHelp;
    List<Debris> fragmentBag;

    public List<Debris> getFragmentBag() {
        return fragmentBag;
    }

    public String getFragmentHelp() {
        return fragmentHelp;
    }

    public void setFragmentBag(List<Debris> fragmentBag) {
        this.fragmentBag = fragmentBag;
    }

    public void setFragmentHelp(String fragmentHelp) {
        this.fragmentHelp = fragmentHelp;
    }

}
