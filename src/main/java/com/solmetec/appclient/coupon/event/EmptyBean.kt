/*
 * Declares a type with no fields or methods, usable where a value must be sent but carries no
 * data.
 */
package com.solmetec.appclient.coupon.event

class EmptyBean
