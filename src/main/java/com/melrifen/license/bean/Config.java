/*
 * Holds the base address that the fragments append page names to.
 */
package com.melrifen.license.bean;

public class Config {

    /** H5页面的基础地址 */
    public static final String H5BASEURL = "http://h5-test.example/mobile/e-license/uavpassporth5/test/";

}
