/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.gartavan.app.ui.home.bean;

import java.io.Serializable;

public class TimePackageScheduleBean implements Serializable {
}
