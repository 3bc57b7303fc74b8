package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

/**
 * Type of DataDetail.radio. No caller reads it yet, so it declares no members.
 */
public class Radio implements Serializable {
}
