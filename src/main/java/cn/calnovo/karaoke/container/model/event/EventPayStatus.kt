/*
 * Carries a payment status as a bare integer code.
 */
package cn.calnovo.karaoke.container.model.event

class EventPayStatus(var payStatus: Int)
