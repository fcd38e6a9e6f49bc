/*
 * Stateless event class whose type alone carries the signal.
 */
package com.solmetec.appclient.home.event

class CloseHomeRefreshEvent
