package G7;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeSettingsImageView;

/**
 * Eight settings icons of one type; argument order alone maps each view to its field, and a swap
 * still compiles. The last field is named eight.
 */
public final class SettingsIconsBinding {
  @NonNull
  public final ThemeSettingsImageView first;

  @NonNull
  public final ThemeSettingsImageView second;

  @NonNull
  public final ThemeSettingsImageView third;

  @NonNull
  public final ThemeSettingsImageView fourth;

  @NonNull
  public final ThemeSettingsImageView fifth;

  @NonNull
  public final ThemeSettingsImageView sixth;

  @NonNull
  public final ThemeSettingsImageView seventh;

  @NonNull
  public final ThemeSettingsImageView eight;

  public SettingsIconsBinding(@NonNull ThemeSettingsImageView first,
      @NonNull ThemeSettingsImageView second, @NonNull ThemeSettingsImageView third,
      @NonNull ThemeSettingsImageView fourth, @NonNull ThemeSettingsImageView fifth,
      @NonNull ThemeSettingsImageView sixth, @NonNull ThemeSettingsImageView seventh,
      @NonNull ThemeSettingsImageView eight) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eight = eight;
  }

}
