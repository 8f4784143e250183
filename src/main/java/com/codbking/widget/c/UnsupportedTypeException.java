package com.codbking.widget.c;

/**
 * Only support List, Map,String Array,Cursor,SparseArray,SparseBooleanArray,SparseIntArray,Vector, and basic data type.
 */
public class UnsupportedTypeException extends Exception {

    private static final long serialVersionUID = 1894662683963152958L;

    /**
     * getDetail() returns this field, not the Throwable message.
     */
    String message;

    /**
     * Only this field is set, so getMessage() stays null while getDetail() returns the default
     * text.
     */
    public UnsupportedTypeException() {
        this.message = "Only support List, Map,String Array,Cursor,SparseArray,SparseBooleanArray,SparseIntArray,Vector, and basic data type";
    }

    public UnsupportedTypeException(String message) {
        super(message);
        this.message = message;
    }

    public String getDetail() {
        return  message;
    }

}
