/*
 * Carries one TimerEntity as an event payload, which can be read back or replaced after
 * construction.
 */
package com.mellabex.hyble.event;

import com.mellabex.hyble.entity.TimerEntity;

public class AddTimerEvent {
    private TimerEntity entity;

    public AddTimerEvent(TimerEntity entity) {
        this.entity = entity;
    }

    public TimerEntity getEntity() {
        return entity;
    }

    public void setEntity(TimerEntity entity) {
        this.entity = entity;
    }
}
