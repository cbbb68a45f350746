/*
 * A class with no fields or methods; ResultListener passes it on location changes.
 */
package cn.sd.ld.ui.bean;

public class ServiceBean {
}
