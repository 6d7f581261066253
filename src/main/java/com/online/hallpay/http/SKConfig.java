/*
 * Groups string constants into sets of flag name, key and sign for login, city, PHP and plane,
 * plus a plane flag with two id values.
 */
package com.online.hallpay.http;

public class SKConfig {
    public static final String LoginFlag = "LoginFlag";
    public static final String LogoKey = "YOUR_LOGO_KEY";
    public static final String LogoSign = "YOUR_LOGO_SIGN";

    public static final String CityFlag = "CityFlag";
    public static final String CityKey = "YOUR_CITY_KEY";
    public static final String CitySign = "YOUR_CITY_SIGN";

    public static final String PHPFlag = "PHPFlag";
    public static final String PHPKey = "YOUR_PHP_KEY";
    public static final String PHPSign = "YOUR_PHP_SIGN";

    public static final String PlaneFlag = "PlaneFlag";
    public static final String PlaneKey = "YOUR_PLANE_KEY";
    public static final String PlaneSign = "YOUR_PLANE_SIGN";

    public static final String PlaneInsetFlag = "PlaneInsetFlag";
    /**
     * These ids are held as Strings rather than ints, so they need no conversion where text is
     * expected.
     */
    public static final String PlanePlatfomId = "27";
    public static final String PlaneProductId = "11";
}
