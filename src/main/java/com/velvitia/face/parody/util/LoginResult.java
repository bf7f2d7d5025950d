package com.velvitia.face.parody.util;

public class LoginResult {
    public int uid;
    public String path;
    public String persp;
    public String data;
    public String matrix;
    public String pathFull;
    public String extra;

    public LoginResult() {
        reset();
    }

    /**
     * uid 0 keeps a freshly reset result incomplete.
     */
    public void reset() {
        path = "";
        uid = 0;
        data = "";
        matrix = "";
        persp = "";
        pathFull = "";
        extra = "";
    }

    /**
     * True only with a positive uid and non-empty path, data, matrix, persp and pathFull; extra
     * is not checked.
     */
    public boolean isComplete() {
        return this.uid > 0
                && this.path != null
                && this.path.length() != 0
                && this.data != null
                && this.data.length() != 0
                && this.matrix != null
                && this.matrix.length() != 0
                && this.persp != null
                && this.persp.length() != 0
                && this.pathFull != null
                && this.pathFull.length() != 0;
    }
}
