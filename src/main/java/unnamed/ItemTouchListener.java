package unnamed;

/**
 * Has no methods. Setting any instance makes BaseRecyclerAdapter rows consume all touches.
 */
public interface ItemTouchListener<T> {
}
