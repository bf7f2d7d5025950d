package com.velvitia.face.parody;

/**
 * Plain record of one history image: its path plus three stored strings, all empty by default.
 */
public class BackSelItem {
    public String path = "";
    public String data = "";
    public String matrix = "";
    public String matrixPersp = "";

    public BackSelItem() {}
}
