package unnamed;

/** Marks a view that SwipeDismissHandler may swipe away. */
public interface SwipeableMarker {
}
