/*
 * Stores, deletes and lists workflow comments through the DAO that setDao installs in the base
 * finder. Creation validates the required ids and text, then consults a CommentEvent bean found in
 * the Spring context, which may veto the save and is notified after it. Class-level @Transactional
 * makes each public method run in a Spring transaction.
 */
package com.valdador.pwfl.workflow.process.internal;

import com.valdador.pwfl.support.BaseDao;
import com.valdador.pwfl.util.BaseFinderImpl;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.util.exception.EmptyPropertyException;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentDao;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.support.CommentEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("commentService")
@Transactional
public class CommentServiceImpl extends BaseFinderImpl<Comment, Long, CommentDao> implements CommentService {

    @Autowired
    private InternalProcessService internalProcessService;


    @Autowired
    public void setDao(CommentDao dao) {
        // The base class holds a raw BaseDao, so the typed DAO is cast before being stored.
        super.dao = (BaseDao) dao;
    }

    @Override
    public List<Comment> getCommentsForProcess(String processId) {
        // Includes sub-process ids, so comments on sub-processes are returned together with those
        // of the parent.
        Set<String> ids = internalProcessService.getProcessAndSubProcessIds(processId);
        DetachedCriteria dc = DetachedCriteria.forClass(Comment.class);
        dc.add(Restrictions.in("processId", ids));
        return this.findByCriteria(dc);
    }

    @Override
    public void deleteById(Long commentId) {
        Comment c = this.get(commentId);
        dao.delete(c);
    }

    @Override
    public Long createComment(Comment comment) {
        validate(comment);
        CommentEvent ce = getCommentEvent();
        boolean addComment;
        // Without a CommentEvent bean every valid comment is saved; with one, checkComment
        // decides.
        addComment = ce != null ? ce.checkComment(comment) : true;
        // A vetoed comment is not saved, and the method returns null instead of an id.
        Long commentId = addComment ? (Long) dao.save(comment) : null;
        // The notification is sent only after a successful save, never for a vetoed comment.
        if (ce != null && addComment) {
            ce.afterCommentAdded(comment);
        }
        return commentId;
    }

    public Long createComment(Comment comment, boolean fireEvent) {
        Long commentId = null;
        if (fireEvent) {
            commentId = this.createComment(comment);
        } else {
            this.validate(comment);
            commentId = (Long) dao.save(comment);
        }
        return commentId;
    }

    private void validate(Comment comment) {
        // Each blank field, whether null, empty or whitespace, raises EmptyPropertyException with
        // that field's label; the checks run in order, so only the first problem is reported.
        if (StringUtils.isBlank(comment.getActivityId())) {
            throw new EmptyPropertyException("Id zadania");
        }
        if (StringUtils.isBlank(comment.getProcessId())) {
            throw new EmptyPropertyException("Id procesu");
        }
        if (StringUtils.isBlank(comment.getComment())) {
            throw new EmptyPropertyException("Komentarz");
        }
    }

    private CommentEvent getCommentEvent() {
        ApplicationContext applicationContext = SpringContext.getInstance();
        // Searches the current context and its ancestors; an empty map leaves the result null.
        Map<String, CommentEvent> events = BeanFactoryUtils
                .beansOfTypeIncludingAncestors(applicationContext, CommentEvent.class);

        CommentEvent ce = null;

        // only the first registered event bean is used
        for (Iterator<String> iterator = events.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            ce = events.get(key);
            break;
        }

        return ce;
    }

    @Override
    public List<Comment> getCommentsForActivity(String activityId) {
        DetachedCriteria dc = DetachedCriteria.forClass(Comment.class);
        dc.add(Restrictions.eq("activityId", activityId));
        return this.findByCriteria(dc);
    }
}
