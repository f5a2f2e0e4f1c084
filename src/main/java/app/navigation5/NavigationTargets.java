package app.navigation5;

/**
 * Each target returns a fixed StatusMapper variant. Changing one here changes it for every caller
 * of that target.
 */
public final class NavigationTargets {

  public final StatusMapper home() {
    return StatusMapper.AdditionMapper.instance;
  }

  public final StatusMapper history() {
    return StatusMapper.VerificationMapper.instance;
  }

  public final StatusMapper support() {
    return StatusMapper.UpdatingInfoMapper.instance;
  }

  public final StatusMapper settings() {
    return StatusMapper.DeletionMapper.instance;
  }
}
