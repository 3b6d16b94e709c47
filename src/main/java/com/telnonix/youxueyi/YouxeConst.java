/*
 * Empty interface with no constants or methods.
 */
package com.telnonix.youxueyi;

public interface YouxeConst {

}
