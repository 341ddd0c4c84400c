/*
 * Compares two MAC addresses, ignoring colons, dashes and letter case; a null on either side means
 * unequal.
 */
package unnamed;

public class AddressUtils {
     
    /**
     * 判断两个蓝牙Mac地址是否相等
     *
     * */
    public static boolean macEquals(String mac1,String mac2){
        if(mac1 == null || mac2 == null){
            return false;
        }
        
        return mac1.replace(":","").replace("-","")
                .equalsIgnoreCase(mac2.replace(":","").replace("-",""));
    }
}
