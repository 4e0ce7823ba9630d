/*
 * Carries a single flag that has no setter, so it stays as set at construction.
 */
package com.cmic.supersim.bean.event;

public class AppResumeEvent {
     private boolean isHotResume;
     public AppResumeEvent(boolean isHotResume) {
          this.isHotResume = isHotResume;
     }

     public boolean isHotResume() {
          return isHotResume;
     }
}
