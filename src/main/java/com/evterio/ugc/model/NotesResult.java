/*
 * Binds the generic body-data response base type to a NoteList payload and adds nothing.
 */
package com.evterio.ugc.model;

import com.evterio.base.model.BaseBodyDataModel;

public class NotesResult extends BaseBodyDataModel<NoteList> {
}
