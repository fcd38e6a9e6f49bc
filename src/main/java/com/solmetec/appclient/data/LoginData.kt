/*
 * Declares an empty class that has no members.
 */
package com.solmetec.appclient.data

class LoginData
