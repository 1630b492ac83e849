/*
 * Behaves exactly like ActivityMain but is a separate activity class, since it adds nothing of its
 * own.
 */
package cn.calnovo.karaoke.container.activity

class ActivityMainLand : ActivityMain() {

}
