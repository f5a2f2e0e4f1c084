/*
 * Maps four destinations to fixed StatusMapper singletons: home to Addition, history to
 * Verification, support to UpdatingInfo and settings to Deletion.
 */
package app.navigation5;

public final class NavigationTargets {

  public final StatusMapper home() {
    return StatusMapper.Addition.INSTANCE;
  }

  public final StatusMapper history() {
    return StatusMapper.Verification.INSTANCE;
  }

  public final StatusMapper support() {
    return StatusMapper.UpdatingInfo.INSTANCE;
  }

  public final StatusMapper settings() {
    return StatusMapper.Deletion.INSTANCE;
  }
}
