/*
 * Holds one address as it is entered, with three chosen region names and their list positions.
 */
package cn.welronia.glass.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String name="";
    public String phone="";
    public String detailAddress="";
    public String area;
    public String address0;
    public int address0Pos;
    public String address1;
    public int address1Pos;
    public String address2;
    public int address2Pos;
    public String zipCode="";

    /**
     * Returns true only when address0 is non-null and the four checked strings are all non-empty,
     * since any zero length makes the product 0; area and zipCode are not checked.
     */
    public boolean isValid() {
        if (address0 != null && address0.length() *
                name.length() *
                phone.length() *
                detailAddress.length() != 0) {
            return true;
        }
        return false;
    }
    private static final long serialVersionUID = 9156625561794387014L;
}
