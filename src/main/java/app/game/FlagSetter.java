/*
 * Consumer that copies its fixed enabled flag onto each SoundEffect it accepts, which suits
 * forEach over a collection of effects.
 */
package app.game;

import java.util.function.Consumer;

public final class FlagSetter implements Consumer {
  public final boolean enabled;

  public FlagSetter(final boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public final void accept(final Object t) {
    ((SoundEffect) t).enabled = enabled;
  }
}
