package cn.calnovo.karaoke.container.model.event

/**
 * Tells an open popup to change; status code 0 closes it.
 */
class EventPopWindowStatus(var statusCode: Int = 0)
