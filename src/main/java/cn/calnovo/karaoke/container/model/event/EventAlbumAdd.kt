/*
 * Empty class with no fields, so an instance conveys only its type.
 */
package cn.calnovo.karaoke.container.model.event

class EventAlbumAdd
