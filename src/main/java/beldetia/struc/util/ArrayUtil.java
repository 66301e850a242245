/*
 * Swaps the elements at indices i and j of an array in place.
 */
package beldetia.struc.util;

public class ArrayUtil {
    public static <T> void swap(T[] arr,int i,int j){
        T t = arr[i];
        arr[i]=arr[j];
        arr[j]=t;
    }
}
