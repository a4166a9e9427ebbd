/*
 * A Linux stand-in for the Windows Restart Manager (rstrtmgr.dll), for tests. It is built by
 * 012_file's pom into target/librstrtmgr.so, which the tests load through jna.library.path.
 *
 * It answers RmStartSession, RmRegisterResources, RmGetList and RmEndSession for files by doing
 * the real work on Linux: a file's holders are the processes with a descriptor on it, found
 * through readlink of the links in /proc/<pid>/fd, named from /proc/<pid>/comm. Applications
 * and services cannot be registered; start times, types and reboot reasons are left at zero.
 *
 * Layout as JNA hands it over on Linux: the session key (a Java char[]) is 16-bit units; file
 * names (WString) and the structure's name fields are wchar_t, 4 bytes here; BOOL is a 4-byte int.
 */
#include <dirent.h>
#include <limits.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <wchar.h>

#define ERROR_SUCCESS 0
#define ERROR_INVALID_HANDLE 6
#define ERROR_OUTOFMEMORY 14
#define ERROR_INVALID_PARAMETER 87
#define ERROR_MORE_DATA 234
#define ERROR_MAX_SESSIONS_REACHED 353
#define MAX_SESSIONS 64
#define RM_STATUS_RUNNING 1

typedef struct {
    uint32_t dwProcessId;
    uint32_t dwLowDateTime, dwHighDateTime;
} RM_UNIQUE_PROCESS;

typedef struct {
    RM_UNIQUE_PROCESS Process;
    wchar_t strAppName[256];
    wchar_t strServiceShortName[64];
    int32_t ApplicationType;
    int32_t AppStatus;
    uint32_t TSSessionId;
    int32_t bRestartable;
} RM_PROCESS_INFO;

typedef struct {
    int used;
    size_t nfiles;
    char **files;
} session_t;

static session_t sessions[MAX_SESSIONS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static session_t *session_of(uint32_t handle) {
    return handle < MAX_SESSIONS && sessions[handle].used ? &sessions[handle] : NULL;
}

/* wchar_t (UTF-32) to UTF-8; NULL when out of memory. */
static char *to_utf8(const wchar_t *w) {
    char *out = malloc(wcslen(w) * 4 + 1), *p = out;
    if (out == NULL) return NULL;
    for (; *w; w++) {
        uint32_t c = (uint32_t) *w;
        if (c < 0x80) { *p++ = (char) c; }
        else if (c < 0x800) { *p++ = (char) (0xC0 | c >> 6); *p++ = (char) (0x80 | (c & 0x3F)); }
        else if (c < 0x10000) { *p++ = (char) (0xE0 | c >> 12); *p++ = (char) (0x80 | (c >> 6 & 0x3F)); *p++ = (char) (0x80 | (c & 0x3F)); }
        else { *p++ = (char) (0xF0 | c >> 18); *p++ = (char) (0x80 | (c >> 12 & 0x3F)); *p++ = (char) (0x80 | (c >> 6 & 0x3F)); *p++ = (char) (0x80 | (c & 0x3F)); }
    }
    *p = '\0';
    return out;
}

uint32_t RmStartSession(uint32_t *pSessionHandle, uint32_t dwSessionFlags, uint16_t *strSessionKey) {
    (void) dwSessionFlags;
    if (pSessionHandle == NULL || strSessionKey == NULL) return ERROR_INVALID_PARAMETER;
    pthread_mutex_lock(&lock);
    uint32_t h = 0;
    while (h < MAX_SESSIONS && sessions[h].used) h++;
    if (h < MAX_SESSIONS) sessions[h] = (session_t) {1, 0, NULL};
    pthread_mutex_unlock(&lock);
    if (h == MAX_SESSIONS) return ERROR_MAX_SESSIONS_REACHED;
    char key[33];
    snprintf(key, sizeof key, "%08x%08x%016lx", (unsigned) getpid(), h, (unsigned long) (uintptr_t) &sessions[h]);
    for (int i = 0; i < 33; i++) strSessionKey[i] = (uint16_t) key[i];
    *pSessionHandle = h;
    return ERROR_SUCCESS;
}

uint32_t RmRegisterResources(uint32_t dwSessionHandle, uint32_t nFiles, const wchar_t **rgsFileNames,
                             uint32_t nApplications, void *rgApplications, uint32_t nServices, const wchar_t **rgsServiceNames) {
    (void) rgApplications; (void) rgsServiceNames;
    if (nApplications != 0 || nServices != 0 || (nFiles != 0 && rgsFileNames == NULL)) return ERROR_INVALID_PARAMETER;
    uint32_t error = ERROR_SUCCESS;
    pthread_mutex_lock(&lock);
    session_t *s = session_of(dwSessionHandle);
    if (s == NULL) error = ERROR_INVALID_HANDLE;
    for (uint32_t i = 0; error == ERROR_SUCCESS && i < nFiles; i++) {
        char *name = to_utf8(rgsFileNames[i]), resolved[PATH_MAX];
        char **files = name == NULL ? NULL : realloc(s->files, (s->nfiles + 1) * sizeof *files);
        if (files == NULL) { free(name); error = ERROR_OUTOFMEMORY; break; }
        s->files = files;
        /* Descriptors link to the resolved absolute path; a name that cannot be resolved is kept as given. */
        if (realpath(name, resolved) != NULL) { free(name); name = strdup(resolved); }
        if (name == NULL) { error = ERROR_OUTOFMEMORY; break; }
        s->files[s->nfiles++] = name;
    }
    pthread_mutex_unlock(&lock);
    return error;
}

/* 1 when the process holds one of the session's files open. */
static int holds(const char *pid, const session_t *s) {
    char dir[64], link[PATH_MAX + 64], target[PATH_MAX];
    snprintf(dir, sizeof dir, "/proc/%s/fd", pid);
    DIR *fds = opendir(dir);
    if (fds == NULL) return 0; /* gone, or another user's */
    int found = 0;
    struct dirent *fd;
    while (!found && (fd = readdir(fds)) != NULL) {
        snprintf(link, sizeof link, "%s/%s", dir, fd->d_name);
        ssize_t n = readlink(link, target, sizeof target - 1);
        if (n < 0) continue;
        target[n] = '\0';
        for (size_t i = 0; !found && i < s->nfiles; i++) found = strcmp(target, s->files[i]) == 0;
    }
    closedir(fds);
    return found;
}

static void fill(RM_PROCESS_INFO *info, const char *pid) {
    char path[64], comm[256] = "";
    memset(info, 0, sizeof *info);
    info->Process.dwProcessId = (uint32_t) strtoul(pid, NULL, 10);
    info->AppStatus = RM_STATUS_RUNNING;
    snprintf(path, sizeof path, "/proc/%s/comm", pid);
    FILE *f = fopen(path, "r");
    if (f != NULL) {
        if (fgets(comm, sizeof comm, f) == NULL) comm[0] = '\0';
        fclose(f);
    }
    comm[strcspn(comm, "\n")] = '\0';
    for (size_t i = 0; comm[i] && i < 255; i++) info->strAppName[i] = (wchar_t) (unsigned char) comm[i];
}

uint32_t RmGetList(uint32_t dwSessionHandle, uint32_t *pnProcInfoNeeded, uint32_t *pnProcInfo,
                   RM_PROCESS_INFO *rgAffectedApps, uint32_t *lpdwRebootReasons) {
    if (pnProcInfoNeeded == NULL || pnProcInfo == NULL || lpdwRebootReasons == NULL
            || (*pnProcInfo != 0 && rgAffectedApps == NULL)) return ERROR_INVALID_PARAMETER;
    pthread_mutex_lock(&lock);
    session_t *s = session_of(dwSessionHandle);
    if (s == NULL) { pthread_mutex_unlock(&lock); return ERROR_INVALID_HANDLE; }
    DIR *proc = opendir("/proc");
    uint32_t needed = 0, capacity = *pnProcInfo;
    struct dirent *e;
    while (proc != NULL && (e = readdir(proc)) != NULL) {
        if (e->d_name[strspn(e->d_name, "0123456789")] != '\0' || !holds(e->d_name, s)) continue;
        if (needed < capacity) fill(&rgAffectedApps[needed], e->d_name);
        needed++;
    }
    if (proc != NULL) closedir(proc);
    pthread_mutex_unlock(&lock);
    *pnProcInfoNeeded = needed;
    *lpdwRebootReasons = 0;
    if (needed > capacity) return ERROR_MORE_DATA;
    *pnProcInfo = needed;
    return ERROR_SUCCESS;
}

uint32_t RmEndSession(uint32_t dwSessionHandle) {
    pthread_mutex_lock(&lock);
    session_t *s = session_of(dwSessionHandle);
    if (s != NULL) {
        for (size_t i = 0; i < s->nfiles; i++) free(s->files[i]);
        free(s->files);
        *s = (session_t) {0, 0, NULL};
    }
    pthread_mutex_unlock(&lock);
    return s == NULL ? ERROR_INVALID_HANDLE : ERROR_SUCCESS;
}
