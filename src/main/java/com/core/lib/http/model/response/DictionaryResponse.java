package com.core.lib.http.model.response;

import com.core.lib.http.model.Dict;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dictionaries the app shows texts from, as entries of several types.
 */
public class DictionaryResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Dict> dictList;

    public ArrayList<Dict> getDictList() {
        return dictList;
    }

    public void setDictList(ArrayList<Dict> dictList) {
        this.dictList = dictList;
    }
}
