/*
 * Supplies two name lists, five rim parameter names and two leg parameter names, each kept in a
 * public static list that is filled on the first getter call.
 */
package cn.welronia.glass.util;

import java.util.ArrayList;

public class SeekbarUtil {
    public static ArrayList<String> apiRimParamsNames = new ArrayList<>();

    public static ArrayList<String> getRimParamsNames() {
        // Filling happens only while the list is empty, so repeated calls return the same list
        // without duplicate names; because the field is public, a caller that clears it causes a
        // refill on the next call.
        if (apiRimParamsNames.size() == 0) {
            apiRimParamsNames.add("P_A");
            apiRimParamsNames.add("P_B");
            apiRimParamsNames.add("P_C");
            apiRimParamsNames.add("P_D");
            apiRimParamsNames.add("P_E");
        }
        return apiRimParamsNames;
    }

    public static ArrayList<String> apiLegParamsNames = new ArrayList<>();

    public static ArrayList<String> getLegParamsNames() {
        if (apiLegParamsNames.size() == 0) {
            apiLegParamsNames.add("P_X");
            apiLegParamsNames.add("P_Y");
        }
        return apiLegParamsNames;
    }

}
