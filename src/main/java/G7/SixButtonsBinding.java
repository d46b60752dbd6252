package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeMaterialButton;

/**
 * Six buttons in three row containers; the root is dropped. All nine arguments share two types, so
 * their order decides which field gets which view.
 */
public final class SixButtonsBinding {
  @NonNull
  public final ThemeMaterialButton first;

  @NonNull
  public final ThemeMaterialButton second;

  @NonNull
  public final ThemeMaterialButton third;

  @NonNull
  public final ThemeMaterialButton fourth;

  @NonNull
  public final ThemeMaterialButton fifth;

  @NonNull
  public final ThemeMaterialButton sixth;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ConstraintLayout middleContainer;

  @NonNull
  public final ConstraintLayout bottomContainer;

  public SixButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeMaterialButton first, @NonNull ThemeMaterialButton second,
      @NonNull ThemeMaterialButton third, @NonNull ThemeMaterialButton fourth,
      @NonNull ThemeMaterialButton fifth, @NonNull ThemeMaterialButton sixth,
      @NonNull ConstraintLayout topContainer, @NonNull ConstraintLayout middleContainer,
      @NonNull ConstraintLayout bottomContainer) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.topContainer = topContainer;
    this.middleContainer = middleContainer;
    this.bottomContainer = bottomContainer;
  }

}
