/*
 * Empty utility class with no fields or methods.
 */
package my.gov.jalbemex.mobile.utils;

public class ConvertUtil {

}
