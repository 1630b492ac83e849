/*
 * Carries a key-function code, optionally together with the KeyEvent it came with.
 */
package cn.calnovo.karaoke.container.model.event;

import android.view.KeyEvent;

public class EventKeyFuction {
   public KeyEvent event;
   public int keyFcutionCode;

   @Override
   public String toString() {
      // Prints only the code, never the KeyEvent.
      return "EventKeyFuction{" +
            "keyFcutionCode=" + keyFcutionCode +
            '}';
   }

   /**
    * Leaves event null.
    */
   public EventKeyFuction(int code){
      keyFcutionCode = code;
   }
   public EventKeyFuction(int code,KeyEvent event){
      keyFcutionCode = code;
      this.event = event;
   }
}
