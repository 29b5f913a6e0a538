/*
 * Serializable holder of one int position, fixed at construction; as a primitive it is never null
 * and defaults to 0.
 */
package cz.dalrodor.eventlist.db.domain.embed;

import java.io.Serializable;

/**
 * Position of an item in its list. SequencePersister stores it as one INTEGER column; the JSON
 * form is {"position": n}.
 */
public class Sequence implements Serializable {

    private static final long serialVersionUID = 1L;

    private int position;

    public Sequence(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
